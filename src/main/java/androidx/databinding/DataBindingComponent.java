package androidx.databinding;

/**
 * The binding component type (normally generated); this app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
