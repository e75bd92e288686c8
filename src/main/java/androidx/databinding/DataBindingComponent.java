package androidx.databinding;

/**
 * The app's data binding component, which the data binding compiler generates for an app. This
 * app's layouts declare no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
