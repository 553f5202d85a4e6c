/*
 * Reduces HTML to plain text with three regex passes: whole script blocks, then whole style
 * blocks, then any remaining tag.
 */
package app.util

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 关于Html的工具
 */
object HtmlUtils {
    /**
     * 清除Html标签
     */
    fun stripHtml(htmlStr: String): String {
        var htmlStr = htmlStr
        val scriptRegex = "<script[^>]*?>[\\s\\S]*?<\\/script>"
        val styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>"
        val htmlRegex = "<[^>]+>"
        //去掉脚本
        var p_script: Pattern? = null
        // Script and style are removed before the generic tag pass, which would strip only their
        // tags and leave code or CSS text behind. The lazy body match stops at the first closing
        // tag, so text between two blocks is kept.
        p_script = Pattern.compile(scriptRegex, Pattern.CASE_INSENSITIVE)
        var mScript: Matcher? = null
        mScript = p_script.matcher(htmlStr)
        htmlStr = mScript.replaceAll("") // 过滤script标签
        //去掉样式
        var p_style: Pattern? = null
        p_style = Pattern.compile(styleRegex, Pattern.CASE_INSENSITIVE)
        var mStyle: Matcher? = null
        mStyle = p_style.matcher(htmlStr)
        htmlStr = mStyle.replaceAll("") // 过滤style标签
        //去掉HTML
        var p_html: Pattern? = null
        p_html = Pattern.compile(htmlRegex, Pattern.CASE_INSENSITIVE)
        var mHtml: Matcher? = null
        mHtml = p_html.matcher(htmlStr)
        htmlStr = mHtml.replaceAll("") // 过滤html标签
        // Strips spaces and control characters; entities like &amp; stay encoded. E.g.
        // "<p>Hi<script>x()</script></p>" gives "Hi".
        return htmlStr.trim { it <= ' ' } // 返回文本字符串
    }
}
