/*
 * Function3 in which kind selects one of four view helpers on the captured MainActivity. The
 * helpers add a plain button, bind an image attachment into a photo view and a status view, add an
 * info row, or add a full-width button. Arguments are cast per kind, so each caller must pass the
 * types its branch expects. Every branch except the last returns Unit.
 */
package app.ptt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ViewBuilder implements Function3 {
    public ViewBuilder(int i, MainActivity mainActivity) {
		this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
		switch(kind) {
			case 0: {
				LinearLayout linearLayout = (LinearLayout) object;
				String str = (String) object2;
				Function0 callback = (Function0) object3;
				int version = MainActivity.dVersion;
				Intrinsics.checkNotNullParameter(linearLayout, "box");
				Intrinsics.checkNotNullParameter(str, "title");
				Intrinsics.checkNotNullParameter(callback, "click");
				// The no-argument click callback is wrapped in ClickListener3 kind 0, which
				// rejects a null view and then invokes the callback.
				activity.addButton(linearLayout, str, null, new ClickListener3(callback, 0));
				return Unit.INSTANCE;
			}
			case 1: {
				ImageView imageView = (ImageView) object;
				TextView textView = (TextView) object2;
				ChatImageAttachment image = (ChatImageAttachment) object3;
				int version = MainActivity.dVersion;
				Intrinsics.checkNotNullParameter(imageView, "photo");
				Intrinsics.checkNotNullParameter(textView, "status");
				Intrinsics.checkNotNullParameter(image, "image");
				// One ImageLoader is created on first use and stored in the activity's
				// cacheHolder. Later calls reuse it and anything it holds.
				ImageLoader imageLoader = this.activity.cacheHolder;
				if (imageLoader == null) {
					imageLoader = new ImageLoader(this.activity, new ActivityTask(29, this.activity), new LoaderHook(0, this.activity), new LoaderHook(1, this.activity));
					this.activity.cacheHolder = imageLoader;
				}
				imageLoader.bind(imageView, textView, image, true);
				return Unit.INSTANCE;
			}
			case 2: {
				LinearLayout linearLayout2 = (LinearLayout) object;
				String str2 = (String) object2;
				String str3 = (String) object3;
				int version = MainActivity.dVersion;
				Intrinsics.checkNotNullParameter(linearLayout2, "box");
				Intrinsics.checkNotNullParameter(str2, "title");
				Intrinsics.checkNotNullParameter(str3, "value");
				activity.addInfoRow(linearLayout2, str2, str3, -1);
				return Unit.INSTANCE;
			}
			default: {
				LinearLayout linearLayout3 = (LinearLayout) object;
				String str4 = (String) object2;
				Function1 click = (Function1) object3;
				int version = MainActivity.dVersion;
				Intrinsics.checkNotNullParameter(linearLayout3, "box");
				Intrinsics.checkNotNullParameter(str4, "text");
				Intrinsics.checkNotNullParameter(click, "click");
				// Width -1 is MATCH_PARENT. The 42 dp height and 7 dp top margin are converted
				// with the activity's dpToPx. The button is returned so the caller can keep a
				// reference to it.
				AppCompatButton appCompatButton = activity.createButton(str4, click);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, activity.dpToPx(42));
				layoutParams.topMargin = activity.dpToPx(7);
				linearLayout3.addView(appCompatButton, layoutParams);
				return appCompatButton;
			}
		}
    }

	public final int kind;
    public final MainActivity activity;
}
