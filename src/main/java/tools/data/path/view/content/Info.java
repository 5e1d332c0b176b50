/*
 * Shows the app's details in two lines: the name, then "Version: … Size: …" in a smaller white
 * style. The constructor fills it from string resources, and setInfoText can be called later with
 * other values.
 */
package tools.data.path.view.content;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import hackgamesandroid.com.obtalia.warz.R;

import tools.data.path.util.DensityUtil;
import tools.data.path.characterstyle.SizeAndColorSpan;

/**
 * 显示应用信息
 */
public class Info extends TextView {

    public Info(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInfoText(getResources().getString(R.string.text_name), getResources().getString(R.string.text_version), getResources().getString(R.string.text_play_size));
    }

    public void setInfoText(String gameName, String version, String size) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(gameName);
        ssb.append("\n");

        // The span sets the second line to 14dp in white; the first line keeps the style from the
        // view's XML.
        SizeAndColorSpan sizeSpan = new SizeAndColorSpan(
                DensityUtil.dpToPx(getContext(), 14),
                getResources().getColor(android.R.color.white));

        SpannableStringBuilder detailSsb = new SpannableStringBuilder();
        detailSsb.append("Version: ");
        detailSsb.append(version);
        detailSsb.append("    ");
        detailSsb.append("Size: ");
        detailSsb.append(size);
        // The span covers the whole detail line; when it is appended, its offsets move by the
        // name's length plus one, so for the name "A" it starts at index 2.
        detailSsb.setSpan(sizeSpan, 0, detailSsb.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.append(detailSsb);
        setText(ssb);
    }
}
