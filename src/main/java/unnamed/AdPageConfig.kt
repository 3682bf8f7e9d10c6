package unnamed

/** Which page asks for an ad; the ad unit is looked up by it. */
class AdPageConfig(val pageName: String)
