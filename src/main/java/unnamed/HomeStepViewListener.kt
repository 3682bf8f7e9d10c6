package unnamed

/** The home step page's host, handed on to its view. */
interface HomeStepViewListener : HomeStepListener
