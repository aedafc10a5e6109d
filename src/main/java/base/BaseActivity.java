package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Superclass of every activity, so listeners and tasks that take an activity (LoginTask,
 * ListItemClickListener, ForumPagerAdapter) accept any screen. It adds nothing to
 * AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
