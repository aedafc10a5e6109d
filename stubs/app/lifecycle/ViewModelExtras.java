// Stand-in for androidx.lifecycle.viewmodel.CreationExtras, under the name the code uses.
package app.lifecycle;

public final class ViewModelExtras {
}
