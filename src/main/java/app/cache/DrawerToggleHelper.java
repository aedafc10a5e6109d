package app.cache;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.drawerlayout.widget.DrawerLayout;

import delegates.DefaultToggleDelegate;
import drawables.ArrowDrawable;
import drawer.DrawerEventListener;
import toggle.DrawerToggleDelegate;
import toggle.ToggleDelegateProvider;

import net.prinotix.forum.R;

public final class DrawerToggleHelper implements DrawerEventListener {
    public final DrawerToggleDelegate drawerToggleDelegate;
    public final DrawerLayout drawerLayout;
    public final ArrowDrawable arrowDrawable;
    public final int openDrawerRes;
    public final int closeDrawerRes;
    public boolean indicatorEnabled;
    public final Drawable homeIcon;
    public boolean warned;

    public final DrawerMenuController host;

    public DrawerToggleHelper(DrawerMenuController host, Activity activity, DrawerLayout drawerLayout) {
        this.host = host;
        this.indicatorEnabled = true;
        this.warned = false;
        if (activity instanceof ToggleDelegateProvider) {
            this.drawerToggleDelegate = ((ToggleDelegateProvider) activity).getDrawerToggleDelegate();
        } else {
            this.drawerToggleDelegate = new DefaultToggleDelegate(16, activity);
        }

        this.drawerLayout = drawerLayout;
        this.openDrawerRes = R.string.open_drawer;
        this.closeDrawerRes = R.string.close_drawer;
        this.arrowDrawable = new ArrowDrawable(this.drawerToggleDelegate.getThemedContext());
        this.homeIcon = this.drawerToggleDelegate.getUpIndicator();
    }

    public final void setArrowProgress(float progress) {
        ArrowDrawable arrow = this.arrowDrawable;

        if (progress == 1.0F) {
            if (!arrow.mirrored) {
                arrow.mirrored = true;
                arrow.invalidateSelf();
            }

        } else if (progress == 0.0F && arrow.mirrored) {
            arrow.mirrored = false;
            arrow.invalidateSelf();
        }

        if (arrow.progress != progress) {
            arrow.progress = progress;
            arrow.invalidateSelf();
        }
    }

    public final void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {

        if (!this.warned && !this.drawerToggleDelegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warned = true;
        }

        DrawerToggleDelegate delegate = this.drawerToggleDelegate;
        delegate.setUpIndicator(upDrawable, contentDescRes);
    }

}
