package garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

// Fresco drawee view showing one copy of the picture in the shadow editor
public class ShapedDraweeView extends SimpleDraweeView {

    public ShapedDraweeView(Context context) {
        super(context);
    }

    public ShapedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
