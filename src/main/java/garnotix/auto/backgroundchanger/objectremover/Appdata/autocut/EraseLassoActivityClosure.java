package garnotix.auto.backgroundchanger.objectremover.Appdata.autocut;

import android.content.DialogInterface;

public class EraseLassoActivityClosure implements DialogInterface.OnClickListener {
    public EraseLassoActivityClosure(Erase_Lasso_Activity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
