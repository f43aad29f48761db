// Stand-in for the old support library's FragmentActivity, which the image library's Glide.with overloads name.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
