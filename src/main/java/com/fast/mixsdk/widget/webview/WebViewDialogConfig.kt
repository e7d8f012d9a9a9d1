/*
 * Holds the settings for a dialog that shows a web page: address, title, modality, orientation,
 * toolbar buttons, and size given as a scale, an absolute size or a named preset. The class is
 * Serializable, so a whole config can be passed in one piece. Builder starts from a default
 * instance, collects values in mutable fields and copies them into a new instance in build().
 * Toolbar buttons are stored as one "|"-joined string, which getBtns splits back into a list.
 * Preset names map to "widthxheight" fraction strings that getPresetSizeWidth and
 * getPresetSizeHeight parse.
 */
package com.fast.mixsdk.widget.webview

import java.io.Serializable

data class WebViewDialogConfig(
        val url: String = "",
        val tittle: String = "",
        val isModal: Boolean = false,
        val orientation: Int = contentFollow, //0：表示自适应内容，1：表示竖屏展示，2：表示横屏展示。
        val isNeedShowBar: Boolean = true,
        val displayBtns: String = "BACK|FORWARD|REFRESH|CANCEL", //取值：BACK（后退）| FORWARD（前进）| REFRESH（刷新）| CANCEL（关闭），最多包含4个字符串：BACK、 FORWARD、REFRESH、CANCEL
        val widthScale: Double = 0.0,
        val heightScale: Double = 0.0,
        val absoluteWidth: Double = 0.0,
        val absoluteHeight: Double = 0.0,
        val presetSize: String = medium, //SMALL, MEDIUM, LARGE, FULL
        val transparent: Boolean = false,//webview是否透明,默认为false
) : Serializable {


    companion object {
        /**
         * Splits on "|" with no trimming or checking against the btn constants, so "BACK|CANCEL"
         * gives [BACK, CANCEL], and an empty string gives a list holding one empty string.
         */
        fun getBtns(btns: String): List<String> {
            return btns.split("|")
        }

        /**
         * Each value is a width fraction and a height fraction joined by "x". For example, LARGE
         * is "0.9x0.9".
         */
        private val presetSizeMap = mapOf<String, String>(
                full to "1.0x1.0",
                large to "0.9x0.9",
                medium to "0.75x0.8",
                small to "0.6x0.75",
        )

        private fun parseSizeMap(value: String): ArrayList<Double> {
            return ArrayList<Double>().apply {
                val split = value.split("x")
                split.forEach {
                    add(it.toDouble())
                }
            }
        }

        /**
         * Lookup is case-sensitive, and any unknown key falls back to MEDIUM. So "large" or "HUGE"
         * both give 0.75. This fallback is also why the !! below cannot fail.
         */
        fun getPresetSizeWidth(key: String): Double {
            var k = key
            if (!presetSizeMap.containsKey(k)) {
                k = medium
            }
            return parseSizeMap(presetSizeMap[k]!!)[0]
        }

        /**
         * Same fallback as the width lookup, but this reads index 1. For example, "SMALL" gives
         * 0.75 and an unknown key gives 0.8.
         */
        fun getPresetSizeHeight(key: String): Double {
            var k = key
            if (!presetSizeMap.containsKey(k)) {
                k = medium
            }
            return parseSizeMap(presetSizeMap[k]!!)[1]
        }

        const val small = "SMALL"
        const val medium = "MEDIUM"
        const val large = "LARGE"
        const val full = "FULL"

        const val btnBack = "BACK"
        const val btnForward = "FORWARD"
        const val btnRefresh = "REFRESH"
        const val btnCancel = "CANCEL"

        /**
         * 0：表示自适应内容
         */
        const val contentFollow = 0

        /**
         * 1：表示竖屏
         */
        const val contentPortrait = 1

        /**
         * 2：表示横屏展示
         */
        const val contentLandscape = 2
    }

    class Builder {
        /**
         * Every builder field starts from a default-constructed instance, so the builder's
         * defaults always match the constructor defaults.
         */
        private var config = WebViewDialogConfig()
        private var url = config.url
        private var tittle = config.tittle
        private var isModal = config.isModal
        private var orientation = config.orientation
        private var isNeedShowBar = config.isNeedShowBar
        private var displayBtns = config.displayBtns
        private var widthScale = config.widthScale
        private var heightScale = config.heightScale
        private var absoluteWidth = config.absoluteWidth
        private var absoluteHeight = config.absoluteHeight
        private var presetSize = config.presetSize
        private var transparent = config.transparent


        fun setTransparent(transparent: Boolean): Builder {
            this.transparent = transparent
            return this
        }

        /**
         * 要展示的web页面地址
         * @param url
         */
        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setTittle(tittle: String): Builder {
            this.tittle = tittle
            return this
        }

        fun isModal(isModal: Boolean): Builder {
            this.isModal = isModal
            return this
        }

        /**
         * 页面方向
         * 0：表示自适应内容
         * 1：表示竖屏展示
         * 2：表示横屏展示
         * */
        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun showBar(isNeedShowBar: Boolean): Builder {
            this.isNeedShowBar = isNeedShowBar
            return this
        }

        /**
         * Appends each name followed by "|" and then drops the trailing separator. For example,
         * ("BACK", "CANCEL") becomes "BACK|CANCEL", and calling it with no arguments stores an
         * empty string.
         */
        fun setDisplayBtns(vararg displayBtns: String): Builder {
            val sb = StringBuilder()
            displayBtns.forEach { s ->
                sb.append(s)
                sb.append("|")
            }
            // This guard is needed because deleteCharAt(lastIndex) on an empty builder would
            // throw.
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.lastIndex)
            }
            this.displayBtns = sb.toString()
            return this
        }

        /**
         * Works the same way as the vararg overload, but takes an ArrayList. An empty list stores
         * an empty string.
         */
        fun setDisplayBtns(btns: ArrayList<String>): Builder {
            val sb = StringBuilder()
            btns.forEach { s ->
                sb.append(s)
                sb.append("|")
            }
            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.lastIndex)
            }
            this.displayBtns = sb.toString()
            return this
        }

        /**
         * @param widthScale 宽度系数
         * @param heightScale 高度系数
         */
        fun setScale(widthScale: Double, heightScale: Double): Builder {
            this.widthScale = widthScale
            this.heightScale = heightScale
            return this
        }

        /**
         * 绝对宽高
         */
        fun setSize(absoluteWidth: Double, absoluteHeight: Double): Builder {
            this.absoluteWidth = absoluteWidth
            this.absoluteHeight = absoluteHeight
            return this
        }

        fun setPresetSize(presetSize: String): Builder {
            this.presetSize = presetSize
            return this
        }

        /**
         * Every field is replaced in the copy, so the result equals a constructor call with the
         * builder's current values. Each call returns a new instance, and the builder can go on
         * being changed and reused.
         */
        fun build(): WebViewDialogConfig {
            return config.copy(
                    url = this.url,
                    tittle = this.tittle,
                    isModal = this.isModal,
                    orientation = this.orientation,
                    isNeedShowBar = this.isNeedShowBar,
                    displayBtns = this.displayBtns,
                    widthScale = this.widthScale,
                    heightScale = this.heightScale,
                    absoluteWidth = this.absoluteWidth,
                    absoluteHeight = this.absoluteHeight,
                    presetSize = presetSize,
                    transparent = transparent,
            )
        }
    }
}
