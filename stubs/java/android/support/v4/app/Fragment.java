// Stand-in for the old support library's Fragment, which the image library's Glide.with overloads name.
package android.support.v4.app;

public class Fragment {
}
