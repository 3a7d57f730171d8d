package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ut.mynameringtonesmaker.R;

/**
 * A dialog with a title, a text and two buttons, each shown once it is given; the progress type
 * adds a spinner.
 */
public class LoadingDialog extends Dialog {

    public static final int PROGRESS_TYPE = 5;

    public interface OnDialogClickListener {
        void onClick(LoadingDialog dialog);
    }

    public class ProgressHelper {
        public void setBarColor(int color) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    private final ProgressBar progressBar;
    private final TextView titleText, contentText;
    private final Button confirmButton, cancelButton;
    private final ProgressHelper progressHelper = new ProgressHelper();

    public LoadingDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        progressBar = findViewById(R.id.loading_progress);
        titleText = findViewById(R.id.loading_title);
        contentText = findViewById(R.id.loading_content);
        confirmButton = findViewById(R.id.loading_confirm);
        cancelButton = findViewById(R.id.loading_cancel);
        progressBar.setVisibility(type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public void setTitleText(String text) {
        showText(titleText, text);
    }

    public void setContentText(String text) {
        showText(contentText, text);
    }

    public void setConfirmText(String text) {
        showText(confirmButton, text);
    }

    public void setCancelText(String text) {
        showText(cancelButton, text);
    }

    public void setConfirmClickListener(OnDialogClickListener listener) {
        confirmButton.setOnClickListener(v -> listener.onClick(this));
    }

    public void setCancelClickListener(OnDialogClickListener listener) {
        cancelButton.setOnClickListener(v -> listener.onClick(this));
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
