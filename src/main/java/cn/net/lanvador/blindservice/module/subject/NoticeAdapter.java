/*
 * Fills list rows with notices, each shown as a one-based number plus the title, fully underlined.
 * Row clicks go to one optional listener along with the clicked notice. The click lambda reads the
 * listener field when the click happens, so a listener set after binding still receives clicks.
 */
package cn.net.lanvador.blindservice.module.subject;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.data.NoticeInfo;
import cn.net.lanvador.blindservice.util.OnItemClickListener;
import cn.net.lanvador.blindservice.util.RvAdapter;
import cn.net.lanvador.blindservice.util.VH;

import java.util.List;

public class NoticeAdapter extends RvAdapter<NoticeInfo> {
    private final Context mContext;
    private OnSelectableNoticeClickListener mOnSelectableNoticeClickListener;

    public NoticeAdapter(Context context, List<NoticeInfo> list) {
        super(list);
        mContext = context;
    }

    public interface OnSelectableNoticeClickListener
            extends OnItemClickListener<NoticeInfo> {
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(parent, R.layout.bd_layout_notice_item);
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        NoticeInfo info = mItems.get(position);
        // For example, position 0 with title "A" gives "1. A". The underline then covers the whole
        // string, number included.
        String noticeContent = ((position + 1) + ". ") + info.getTitle();
        SpannableString content = new SpannableString(noticeContent);
        content.setSpan(new UnderlineSpan(), 0, noticeContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.text(R.id.bd_notice_item, content).click(v -> {
            // Clicks are ignored while no listener is set.
            if (mOnSelectableNoticeClickListener != null) {
                mOnSelectableNoticeClickListener.onClick(vRv, v, vh, info);
            }
        });
    }

    public void setOnItemClickListener(OnSelectableNoticeClickListener listener) {
        mOnSelectableNoticeClickListener = listener;
    }
}
