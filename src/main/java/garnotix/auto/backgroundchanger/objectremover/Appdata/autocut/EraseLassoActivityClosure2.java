package garnotix.auto.backgroundchanger.objectremover.Appdata.autocut;

import android.content.DialogInterface;
import android.graphics.Bitmap;

public class EraseLassoActivityClosure2 implements DialogInterface.OnClickListener {
    public final Erase_Lasso_Activity activity;

    public EraseLassoActivityClosure2(Erase_Lasso_Activity activity) {
        this.activity = activity;
    }

    // Discards the edits and restores the original bitmap
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.resetState();
        this.activity.canvas.drawBitmap(this.activity.originalBitmap, 0.0F, 0.0F, null);
        if (this.activity.editedBitmap != null)
            this.activity.editedBitmap = null;
        Erase_Lasso_Activity activity = this.activity;
        Bitmap bitmap = activity.originalBitmap;
        activity.editedBitmap = bitmap.copy(bitmap.getConfig(), true);
        this.activity.drawingView.invalidate();
        this.activity.undoButton.setEnabled(false);
        this.activity.redoButton.setEnabled(false);
        this.activity.isModified = false;
    }
}
