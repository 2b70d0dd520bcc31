/*
 * Shows a centred, non-cancelable dialog listing NoticeInfo items vertically through
 * NoticeAdapter. Tapping the known button or any item dismisses the dialog and notifies the
 * listener; an item tap also passes that notice's id. The list and handlers are built in the
 * constructor, so setListener only needs to be called before the user can tap.
 */
package cn.net.lanvador.blindservice.module.subject.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.net.lanvador.blindservice.R;
import cn.net.lanvador.blindservice.core.BaseDialog;
import cn.net.lanvador.blindservice.data.NoticeInfo;
import cn.net.lanvador.blindservice.module.subject.NoticeAdapter;

import java.util.List;

public class NoticeDialog extends BaseDialog {

    private RecyclerView vNoticeList;
    private TextView vKnown;

    private ClickListener mNoticeListener;

    public NoticeDialog(Context context, List<NoticeInfo> noticeInfos) {
        super(context, R.style.V4_TRANSPARENT_DIALOG);

        setContentView(R.layout.bd_dialog_notice);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Without a window the dialog dismisses and skips view setup.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dismiss();
            return;
        }

        // Back presses and outside taps are ignored, so the dialog closes only through the
        // listener-guarded taps below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        vNoticeList = findViewById(R.id.bd_notice_dialog_list);
        vKnown = findViewById(R.id.bd_notice_dialog_known);

        vKnown.setOnClickListener(view -> {
            // With no listener, the tap is ignored and the dialog stays open, because it cannot be
            // cancelled.
            if (mNoticeListener != null) {
                dismiss();
                mNoticeListener.onKnownClick();
            }
        });
        NoticeAdapter noticeAdapter = new NoticeAdapter(context, noticeInfos);
        // t is the tapped NoticeInfo, and only its id is reported.
        noticeAdapter.setOnItemClickListener((parent, view, holder, t) -> {
            if (mNoticeListener != null) {
                dismiss();
                mNoticeListener.onNoticeItemClick(t.getId());
            }
        });
        // LinearLayoutManager defaults to a vertical list.
        vNoticeList.setLayoutManager(new LinearLayoutManager(context));
        vNoticeList.setAdapter(noticeAdapter);
    }

    public void setListener(ClickListener listener) {
        mNoticeListener = listener;
    }

    public interface ClickListener {

        void onKnownClick();

        void onNoticeItemClick(int id);
    }
}
