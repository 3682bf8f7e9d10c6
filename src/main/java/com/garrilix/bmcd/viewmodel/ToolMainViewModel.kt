/*
 * A view model with no state or behavior beyond what BaseViewModel provides.
 */
package com.garrilix.bmcd.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ToolMainViewModel : BaseViewModel()
