/*
 * Builds a ranked-player card in code: a circular, stroked avatar, a rank badge over its top
 * centre, and name and pass text chained beneath it. The constructor reads XML attributes first
 * and then calls initViews, which needs size, stroke colour, image and text to be set by then,
 * because they are applied only when the children are created. The three setters later update both
 * the stored field and the matching child view. Size, stroke and rank image cannot be changed
 * after construction.
 */
package com.garrilix.answer.mvvm.ui.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.garrilix.answer.R

import unnamed.DpUtil
import unnamed.ResourceUtil

class FirstThreeView : ConstraintLayout {
    private var headImg: String? = ""
    private var name: String? = "名字"
    private var pass: String? = "第几关"
    private var rankImg: Drawable? = ResourceUtil.getDrawable(context, R.mipmap.setup_close)
    private var strokeColor: ColorStateList? = null
    private var headImageView: ShapeableImageView? = null
    private var nameView: TextView? = null
    private var passView: TextView? = null
    /**
     * This is in pixels, because getDimension converts the attribute to px. The 44f fallback is
     * used as raw pixels, not dp.
     */
    @Dimension
    private var size: Float = 44f

    /**
     * Delegates with defStyleAttr 0, so no theme default style is applied.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.FirstThreeView)
        // getString returns null for an attribute that is not set, so the field defaults above are
        // replaced by null in that case. The same holds for the rank image drawable.
        name = typedArray.getString(R.styleable.FirstThreeView_name)
        pass = typedArray.getString(R.styleable.FirstThreeView_passNum)
        headImg = typedArray.getString(R.styleable.FirstThreeView_headImg)
        strokeColor = typedArray.getColorStateList(R.styleable.FirstThreeView_strokeColor)
        rankImg = typedArray.getDrawable(R.styleable.FirstThreeView_rankImg)
        size = typedArray.getDimension(
            R.styleable.FirstThreeView_size,
            44f
        )
        // All values are read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
        initViews()
    }

    private fun initViews() {
        headImageView = ShapeableImageView(context).apply {
            id = R.id.iv_head_img
            strokeColor = this@FirstThreeView.strokeColor
            setPadding(DpUtil.dp2px(1), DpUtil.dp2px(1), DpUtil.dp2px(1), DpUtil.dp2px(1))
            strokeWidth = DpUtil.dp2px(2).toFloat()
            // A corner radius of half the side makes a circle. For example, size 44 gives radius
            // 22 on a 44×44 view.
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, size / 2)
                .build()
        }
        // toInt truncates, so a size of 44.7 px gives a 44 px view.
        val layoutParams = LayoutParams(size.toInt(), size.toInt())
        layoutParams.leftToLeft = LayoutParams.PARENT_ID
        layoutParams.rightToRight = LayoutParams.PARENT_ID
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.topMargin = DpUtil.dp2px(15)
        addView(headImageView, layoutParams)

        // The avatar is loaded once here from the XML value. setHeadImg repeats the load for later
        // URLs.
        Glide.with(context).load(headImg).into(headImageView!!)

        // The badge is added after the avatar, so it draws on top of it. It has no top margin
        // while the avatar has 15dp, so the badge sits over the avatar's upper edge.
        val rankImageView = ImageView(context)
        rankImageView.setImageDrawable(rankImg)
        val rankLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        rankLayoutParams.leftToLeft = LayoutParams.PARENT_ID
        rankLayoutParams.rightToRight = LayoutParams.PARENT_ID
        rankLayoutParams.topToTop = LayoutParams.PARENT_ID
        addView(rankImageView, rankLayoutParams)

        nameView = TextView(context).apply {
            maxWidth = DpUtil.dp2px(90)
            // This id lets the pass text chain below the name through topToBottom.
            id = R.id.tv_rank_name
            text = name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.getColor(R.color.color_BEA87A))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
        val nameLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        nameLayoutParams.leftToLeft = LayoutParams.PARENT_ID
        nameLayoutParams.rightToRight = LayoutParams.PARENT_ID
        // This chains to the id assigned to the avatar in its apply block.
        nameLayoutParams.topToBottom = R.id.iv_head_img
        nameLayoutParams.topMargin = DpUtil.dp2px(9)
        addView(nameView, nameLayoutParams)

        passView = TextView(context).apply {
            maxWidth = DpUtil.dp2px(80)
            text = pass
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(context.getColor(R.color.color_896433))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
        val passLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        passLayoutParams.leftToLeft = LayoutParams.PARENT_ID
        passLayoutParams.rightToRight = LayoutParams.PARENT_ID
        passLayoutParams.topToBottom = R.id.tv_rank_name
        passLayoutParams.topMargin = DpUtil.dp2px(3)
        addView(passView, passLayoutParams)
    }

    fun setHeadImg(url: String) {
        headImg = url
        // The !! relies on initViews having run in the constructor, which always assigns
        // headImageView.
        Glide.with(context).load(headImg).into(headImageView!!)
    }

    fun setName(mName: String) {
        name = mName
        nameView?.text = mName
    }

    fun setPass(mPass: String) {
        pass = mPass
        // Unlike the plain XML value shown at creation, text set here is parsed as HTML, so markup
        // in mPass can style parts of it.
        passView?.text = Html.fromHtml(mPass)
    }

}
