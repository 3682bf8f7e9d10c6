/*
 * Shows a battery gauge above a three-column grid of phone-setting tiles. loadPhoneStatus rebuilds
 * the whole tile list from live system state and stored preferences. It runs in initData, in
 * onResume and after each setting change completes. A tile tap goes first through a permission
 * request, and then handleItemClick applies the change through PhoneSettingUtil and reloads.
 * Battery events from the app view model recolour the gauge and scale its height.
 */
package com.garrilix.bmcd.ui.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.common.setting.uitls.PermissionUtil
import com.garrilix.bmcd.databinding.FragmentToolMainBinding
import com.garrilix.bmcd.ui.adapter.ItemPhoneInfoAdapter
import com.garrilix.bmcd.viewmodel.ToolMainViewModel
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.bean.ItemPhoneInfo
import com.garrilix.common.datatype.PhoneType
import com.garrilix.common.utils.BatteryUtil
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.PhoneSettingUtil
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecyclerView
import unnamed.ActivityHelper
import unnamed.KeyValueStore

class ToolMainFragment : BaseDbFragment<ToolMainViewModel, FragmentToolMainBinding>() {

    /**
     * Shared by the adapter and the click handler: a clicked position indexes straight into this
     * list, so the order of adds in loadPhoneStatus decides which tile each position means.
     */
    private val phoneStatusList: MutableList<ItemPhoneInfo> by lazy { ArrayList() }

    private val adapter by lazy {
        ItemPhoneInfoAdapter(mActivity)
    }

    /**
     * Stores the gauge's full layout height, captured on the first resize so that later resizes
     * scale from the original height rather than from an already shrunk one.
     */
    private var baseIconHeight = 0

    override fun createObserver() {
        super.createObserver()
        // On each event the level is re-read and the colour is chosen in 20-point bands. A level
        // of 0, or one outside 1..100, matches no band and leaves the previous colour in place.
        getAppViewModel().batteryChanged.observeInFragment(this) {
            val batteryLevel = BatteryUtil.getBatteryLevel(requireContext())
            mDatabind.tvCharge.text = batteryLevel.toString() + "%"
            if (batteryLevel in 1..20) {
                mDatabind.viewCharge.shapeDrawableBuilder.setSolidColor(Color.parseColor("#E81010"))
            } else if (batteryLevel in 21..40) {
                mDatabind.viewCharge.shapeDrawableBuilder.setSolidColor(Color.parseColor("#E88410"))
            } else if (batteryLevel in 41..60) {
                mDatabind.viewCharge.shapeDrawableBuilder.setSolidColor(Color.parseColor("#1031E8"))
            } else if (batteryLevel in 61..80) {
                mDatabind.viewCharge.shapeDrawableBuilder.setSolidColor(Color.parseColor("#10B6E8"))
            } else if (batteryLevel in 81..100) {
                mDatabind.viewCharge.shapeDrawableBuilder.setSolidColor(Color.parseColor("#4AE810"))
            }
            mDatabind.viewCharge.shapeDrawableBuilder.intoBackground()
            // The height change is posted to the view's queue, so it runs after the background
            // update rather than inside the observer call.
            mDatabind.viewCharge.post {
                updateProgressBarHeight(batteryLevel)
            }
        }
        // Clicks never act directly; they go through requestPermissionForItem first.
        adapter.setOnItemClickListener { adapter, view, position ->
            requestPermissionForItem(position)
        }
    }

    override fun initData() {
        super.initData()
        mDatabind.rvData.initRecyclerView(GridLayoutManager(requireContext(), 3), adapter, false)
        loadPhoneStatus()
    }

    /**
     * Rebuilds the list from scratch each time, so any flags toggled by handleItemClick are
     * replaced by freshly read state.
     */
    private fun loadPhoneStatus() {
        phoneStatusList.clear()
        phoneStatusList.add(
            ItemPhoneInfo(
                PhoneType.WIFI,
                PhoneSettingUtil.isWifiEnabled(requireContext()),
                "WiFi"
            )
        )
        phoneStatusList.add(
            ItemPhoneInfo(
                PhoneType.VOICE,
                PhoneSettingUtil.getVolume() != 0,
                "音量"
            )
        )
        // The brightness tile is always selected; a value of -1f is the default when no brightness
        // has been stored.
        phoneStatusList.add(
            ItemPhoneInfo(
                PhoneType.SCREEN_BRIGHTNESS,
                true,
                "屏幕亮度",
                lightBright = KeyValueStore.getFloat(
                    "HOME_BRIGHTNESS",
                    -1f
                )
            )
        )
        // If no default Bluetooth adapter exists, the null-safe call makes the tile unselected.
        phoneStatusList.add(
            ItemPhoneInfo(
                PhoneType.BLUETOOTH,
                BluetoothAdapter.getDefaultAdapter()?.isEnabled == true,
                "蓝牙"
            )
        )
        // If no lock time has been stored, it defaults to 30 seconds.
        phoneStatusList.add(
            ItemPhoneInfo(
                PhoneType.SCREEN_EXTINCTION,
                true,
                "熄屏",
                lockTime =
                KeyValueStore.getInt(
                    "HOME_LOCK_TIME",
                    30
                )
            )
        )
        phoneStatusList.add(
            ItemPhoneInfo(
                PhoneType.PERSONAL_WIFI,
                PhoneSettingUtil.isHotspotEnabled(requireContext()),
                "个人热点"
            )
        )
        adapter.setList(phoneStatusList)
    }

    /**
     * Reloading on resume shows changes made elsewhere, such as in the settings screen that the
     * hotspot tile opens.
     */
    override fun onResume() {
        super.onResume()
        loadPhoneStatus()
    }

    private fun handleItemClick(position: Int) {
        val item = phoneStatusList[position]
        // Handling continues only when ClickUtils.isFastClick() returns true.
        if (!ClickUtils.isFastClick()) return
        when (item.type) {
            PhoneType.TOUCH_SCREEN_FEEDBACK -> {
                item.isSelect = !item.isSelect
                loadPhoneStatus()
            }

            // Brightness cycles -1 → 0 → 25 → 50 → 75 → 100 → -1. For example, 50 becomes 75, and
            // 100 wraps to -1.
            PhoneType.SCREEN_BRIGHTNESS -> {
                if (item.lightBright == -1f) {
                    item.lightBright = 0f
                } else if (item.lightBright == 100f) {
                    item.lightBright = -1f
                } else {
                    item.lightBright = item.lightBright + 25
                }
                val brightness = item.lightBright
                // The value is stored and the tiles reloaded only inside the callback that runs
                // after the setting is applied.
                PhoneSettingUtil.setScreenBrightness(mActivity, brightness) {
                    KeyValueStore.putFloat("HOME_BRIGHTNESS", brightness)
                    loadPhoneStatus()
                }
            }

            PhoneType.SCREEN_EXTINCTION -> {
                // Lock time cycles 30 → 60 → 120 → 30, and any other stored value falls back to
                // 30.
                val lockTime = when (item.lockTime) {
                    30 -> {
                        60
                    }

                    60 -> {
                        120
                    }

                    else -> {
                        30
                    }
                }
                item.innerText = formatLockTime(lockTime)
                item.lockTime = lockTime
                PhoneSettingUtil.setScreenLockTime(mActivity, lockTime) {
                    KeyValueStore.putInt("HOME_LOCK_TIME", lockTime)
                    loadPhoneStatus()
                }
            }

            // A selected voice tile means the volume is non-zero, so it calls setVoice(0);
            // otherwise it calls setVoice(3).
            PhoneType.VOICE -> {
                if (item.isSelect) {
                    PhoneSettingUtil.setVoice(0)
                } else {
                    PhoneSettingUtil.setVoice(3)
                }
                item.isSelect = !item.isSelect
                loadPhoneStatus()
            }

            // The flag is flipped first, so the new desired state is what gets passed to setWifi.
            PhoneType.WIFI -> {
                item.isSelect = !item.isSelect
                PhoneSettingUtil.setWifi(mActivity, item.isSelect) {
                    loadPhoneStatus()
                }
            }

            // The negated current state is passed without changing the item; the work runs in the
            // fragment's lifecycleScope, and the tiles reload from the callback.
            PhoneType.BLUETOOTH -> {
                PhoneSettingUtil.setBluetooth(lifecycleScope, !item.isSelect) {
                    loadPhoneStatus()
                }
            }

            // The tile only opens the hotspot helper; its new state appears when onResume reloads
            // the list.
            PhoneType.PERSONAL_WIFI -> {
                PhoneSettingUtil.openPersonalHotspot(mActivity)
            }

            else -> {
            }
        }
    }

    /**
     * Uses the same 30/60/120 mapping as the adapter, with an empty string for any other value.
     */
    private fun formatLockTime(seconds: Int): String {
        return when (seconds) {
            30 -> {
                "30s"
            }

            60 -> {
                "1m"
            }

            120 -> {
                "2m"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Scales the gauge height by the percentage. For example, a base height of 200 at 45 gives
     * (200 × 0.45).toInt() = 90.
     */
    private fun updateProgressBarHeight(percent: Int) {
        val layoutParams = mDatabind.viewCharge.layoutParams
        if (baseIconHeight == 0) {
            baseIconHeight = layoutParams.height
        }

        val newHeight = (baseIconHeight * (percent / 100.0f)).toInt()

        layoutParams.height = newHeight
        mDatabind.viewCharge.layoutParams = layoutParams
    }

    private fun requestPermissionForItem(position: Int) {
        val permissionList = mutableListOf<String>()
        // BLUETOOTH_CONNECT is requested only above API level R; WRITE_SETTINGS is requested on
        // every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            permissionList.add(
                Manifest.permission.BLUETOOTH_CONNECT,
            )
        }
        permissionList.add(
            Manifest.permission.WRITE_SETTINGS,
        )
        // handleItemClick is passed as the callback, so the tile action runs only through
        // PermissionUtil's result.
        PermissionUtil.requestPermission(mActivity, permissionList, {
            handleItemClick(position)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        ActivityHelper.initActivity(mActivity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
