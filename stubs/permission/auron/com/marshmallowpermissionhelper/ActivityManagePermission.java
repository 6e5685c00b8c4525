package permission.auron.com.marshmallowpermissionhelper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the marshmallow permission helper library, which no registry here serves.
 * offlineActivity extends it and calls none of its own members, so it is the AppCompat activity
 * it is built on.
 */
public class ActivityManagePermission extends AppCompatActivity {
}
