// Stand-in for the DataBindingComponent interface that the data-binding compiler generates into every app that uses
// data binding (no artifact ships it; DataBinderMapper's methods take it). The app declares no binding adapters,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
