package unnamed;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void activityStarts() {
        AndroidActivity activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
        assertNotNull(AndroidActivity.getInstance());
    }
}
