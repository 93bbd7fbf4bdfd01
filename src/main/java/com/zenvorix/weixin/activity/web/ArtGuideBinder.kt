/*
 * Fills the title and content views of an inflated guide layout from one string of the form
 * "title|content". The part before the first "|" becomes the title and the part after it becomes
 * the content. A title holding exactly two slashes has them removed, with the text between them
 * coloured yellow and the text after the second slash coloured white.
 */
package com.zenvorix.weixin.activity.web

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.zenvorix.weixin.R

internal class ArtGuideBinder(private val guideText:String) : OnLayoutInflatedListener{
    override fun onLayoutInflated(view: View ? , controller: Controller ? ) {
        if(view != null){
            val title = view.findViewById<TextView>(R.id.guide_art_title)
            val content = view.findViewById<TextView>(R.id.guide_art_content)
            // Without a "|" in the text, neither view is touched and the layout keeps its own
            // texts.
            if (guideText?.contains("|") == true) {
                val keyWords = guideText?.split("|")
                if (keyWords != null && keyWords.size > 1) {
                    val first = keyWords[0]
                    if (first.contains("/")) {
                        val totalEnd = first.length
                        val firstSlash = first.indexOf("/")
                        val lastSlash = first.lastIndexOf("/")

                        val noLineKeyWord = first.replace("/", "")
                        val lastSlashStart = lastSlash - 1
                        val lastSlashEnd = totalEnd - 2
                        // Worked example: "ab/cd/ef" has length 8 and slashes at 2 and 5, and it
                        // strips to "abcdef". Yellow covers [2,4), which is "cd", and white covers
                        // [4,6), which is "ef"; "ab" keeps the default colour. Both span ends are
                        // moved back because the slashes are gone. "/ab/" gives 2, which is not
                        // above 2, so it is shown as plain text.
                        if (first.count { it == '/' } == 2 && lastSlashEnd > lastSlashStart) {
                            //找到了两个斜杠，存在高亮黄色字体
                            val spannableString = SpannableString(noLineKeyWord)
                            //白色字体
                            val whiteSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
                            //高亮黄色字体
                            val goldenSpan = ForegroundColorSpan(Color.parseColor("#FCFF00"))
                            spannableString.setSpan(goldenSpan, firstSlash, lastSlashStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            spannableString.setSpan(whiteSpan, lastSlashStart, lastSlashEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            title?.text = spannableString
                        } else {
                            title?.text = noLineKeyWord
                        }
                    } else {
                        title?.text = first
                    }

                    // Only the part after the first "|" is used here; any further parts are
                    // ignored.
                    content?.text = keyWords[1]
                }
            }
        }
    }

}
