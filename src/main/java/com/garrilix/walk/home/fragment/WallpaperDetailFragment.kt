/*
 * Shows a vertical, page-snapping list of wallpapers handed in through the arguments, scrolled to
 * a starting position, where the user can download an item, switch full-screen display for all
 * items, or open a report page. `initView` reads the arguments, asks the view model to load data,
 * builds the list and registers the permission launcher. The view model's downloaded ids mark
 * matching items and reset the adapter. A download click stores the item's id, url and position in
 * fields, passes a permission check and runs a `DownloadHelper` whose callbacks use those fields
 * and clear `isDownloading`, which blocks further downloads until then.
 */
package com.garrilix.walk.home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.common.bean.WallpaperListModel.Result.MyList
import com.garrilix.common.utils.ToastUtil
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecyclerView
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentWallpaperDetailBinding
import com.garrilix.walk.home.activity.WebReportActivity
import com.garrilix.walk.home.adapter.WallpaperDetailAdapter
import com.garrilix.walk.home.viewmodel.WallpaperDetailViewModel
import unnamed.ActivityHelper
import unnamed.DownloadCallback
import unnamed.DownloadHelper
import unnamed.StatusBarUtil

class WallpaperDetailFragment : BaseDbFragment<WallpaperDetailViewModel, FragmentWallpaperDetailBinding>() {
    companion object {
        /**
         * The bundle keys here must match the ones `initView` reads back; the list travels as a
         * Serializable.
         */
        fun newInstance(position: Int, reportUrl: String, list: ArrayList<MyList>): WallpaperDetailFragment {
            val fragment = WallpaperDetailFragment()
            val bundle = Bundle()
            bundle.putInt("POSITION", position)
            bundle.putString("REPORT_URL", reportUrl)
            bundle.putSerializable("WALLPAPER_LIST", list)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Index the list returns to on every refresh; stays 0 when the arguments lack it.
     */
    private var position = 0

    private var reportUrl = ""

    private var wallpaperList = ArrayList<MyList>()

    private val wallpaperDetailAdapter: WallpaperDetailAdapter by lazy {
        WallpaperDetailAdapter()
    }

    /**
     * Built once per fragment from `mActivity`, not once per view, so it may still sit in an older
     * container when the view is recreated.
     */
    private val rvWallpaper: RecyclerView by lazy {
        RecyclerView(mActivity)
    }

    private val snapHelper: PagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    /**
     * Written by the download and report clicks; `startDownload` and its success callback read the
     * id and url from these fields.
     */
    private var wallpaperId = ""

    private var wallpaperUrl = ""
    //点中的position，目前只是为了给adapter内更新同步下载状态
    private var clickedPosition = 0

    /**
     * Set in `startDownload` and cleared in both callbacks; while true, download clicks only show
     * a toast.
     */
    private var isDownloading = false
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun createObserver() {
        super.createObserver()
        // Flags every item whose id appears in `downloadedIds`. For example, with list ids [a, b,
        // c] and downloaded [c], only the third item is marked. The whole list is then handed to
        // the adapter again.
        mViewModel.downloadedIdsLiveData.observe(viewLifecycleOwner, Observer { downloadedIds ->
            // 更新UI
            wallpaperList.let {
                for (i in it.indices) {
                    for (j in 0 until downloadedIds.size) {
                        if (wallpaperList[i].id == downloadedIds[j]) {
                            wallpaperList[i].isDownload = true
                        }
                    }
                }
                refreshList()
            }
        })
        // The emitted value is ignored; any emission refreshes.
        mViewModel.refreshLiveData.observe(viewLifecycleOwner, Observer { needRefresh ->
            refreshList()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        mDatabind.click = ClickProxy()
        ActivityHelper.setTransparentStatusBar(mActivity)
        StatusBarUtil.setPaddingTop(mDatabind.flTranslucent, ActivityHelper.getStatusBarHeight(mActivity))
        // Without arguments the fields keep their defaults; the list cast is unchecked.
        arguments?.let { bundle ->
            position = bundle.getInt("POSITION", 0)
            reportUrl = bundle.getString("REPORT_URL", "")
            wallpaperList = bundle.getSerializable("WALLPAPER_LIST") as ArrayList<MyList>
        }
        mViewModel.loadData()
        setupRecyclerView()
        mDatabind.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                activity?.finish()
            }
        })
        // Only a full grant starts the download: `granted` keeps the entries whose value is true,
        // so its size equals the map's only when none was refused.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted = permissions.filter { it.value }.map { it.key }
            if (granted.size == permissions.size) {
                startDownload()
            } else {
                // 提示用户授予权限的重要性
                ToastUtil.showLong("下载图片需要读取多媒体文件才能正常使用！")
            }
        }
    }

    /**
     * Replaces the adapter data and jumps back to the argument position, not to the page currently
     * shown.
     */
    private fun refreshList() {
        wallpaperDetailAdapter.setList(wallpaperList)
        rvWallpaper.scrollToPosition(position)
    }

    inner class ClickProxy {

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        // The vertical layout manager together with the snap helper attached below turns the list
        // into one-item pages.
        initRecyclerView(rvWallpaper, LinearLayoutManager(context, RecyclerView.VERTICAL, false), wallpaperDetailAdapter, false)
        // The list outlives the view: a recreated view takes it over from the old container.
        (rvWallpaper.parent as? ViewGroup)?.removeView(rvWallpaper)
        mDatabind.llContainer.addView(rvWallpaper)
        snapHelper.attachToRecyclerView(rvWallpaper)
        wallpaperDetailAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.llDownload -> {
                    // `position` here is the adapter position, used as an index into the adapter
                    // data.
                    if (wallpaperDetailAdapter.data[position].isDownload) {
                        ToastUtil.showShort("该图片已下载，请到相册内查看")
                    } else {
                        if (isDownloading) {
                            ToastUtil.showShort("下载中，请稍后")
                            return@setOnItemChildClickListener
                        }
                        wallpaperId = wallpaperDetailAdapter.data[position].id
                        wallpaperUrl = wallpaperDetailAdapter.data[position].img
                        clickedPosition = position
                        checkPermissionAndDownload()
                    }
                }
                R.id.ivWallpaperDetail -> {
                    // The new mode comes from the tapped item and is then applied to every item.
                    // For example, if the tapped item was false, all items and
                    // `showAllScreenLiveData` become true.
                    val showAll = !wallpaperDetailAdapter.data[position].isShowAllScreen
                    mViewModel.showAllScreenLiveData.value = showAll
                    wallpaperDetailAdapter.data.forEachIndexed { index, _ ->
                        wallpaperDetailAdapter.data[index].isShowAllScreen = showAll
                    }
                    wallpaperDetailAdapter.notifyDataSetChanged()
                }
                R.id.ivReport -> {
                    wallpaperId = wallpaperDetailAdapter.data[position].id
                    // The report page receives the report url from the arguments and the tapped
                    // wallpaper's id.
                    val intent = Intent(activity, WebReportActivity::class.java)
                    intent.putExtras(bundleOf("url" to reportUrl, "id" to wallpaperId))
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * With the permission already held, the download starts at once; otherwise it starts only from
     * the launcher callback once the permission is granted.
     */
    private fun checkPermissionAndDownload() {
        when {
            ContextCompat.checkSelfPermission(
                mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED -> {
                // 权限已经被授予，执行下载
                startDownload()
            }

            else -> {
                // 请求权限
                permissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun startDownload() {
        ToastUtil.showShort("开始下载")
        isDownloading = true
        // A new helper per download, using the url stored at click time.
        val downloadHelper = DownloadHelper(mActivity).apply {
            setUrl(wallpaperUrl)
            setCallback(object : DownloadCallback {
                override fun onError() {
                    isDownloading = false
                    ToastUtil.showShort("下载失败")
                }

                override fun onSuccess() {
                    // `clickedPosition` picks the item to flag; on failure nothing is flagged and
                    // the item stays downloadable.
                    mViewModel.saveDownloadedId(wallpaperId)
                    //更新这条壁纸的“已下载”状态，目前只是为了更新adapter内的状态
                    wallpaperDetailAdapter.data[clickedPosition].isDownload = true
                    wallpaperDetailAdapter.notifyDataSetChanged()
                    isDownloading = false
                    ToastUtil.showShort("下载成功，请到相册内查看")
                }
            })
        }
        downloadHelper.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
