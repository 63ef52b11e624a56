/*
 * Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding), which no
 * registry serves. The app declares no instance binding adapters, so the component has no getters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
