package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;
import com.jalnerex.ehealth.user.ui.healthMall.HealthMallActivity;
import com.jalnerex.ehealth.user.ui.home.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: the health mall, shipping addresses, the cashier and the order centre. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private BackendStub backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = BackendStub.start(0);
        LaunchApp.pointAt(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper run until the condition holds (answers come from the stand-in). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    @Test
    public void homeOpensTheMallWithItsServicePlans() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMoreCommodity).performClick();
        HealthMallActivity mall = follow(main, HealthMallActivity.class);
        RecyclerView list = mall.findViewById(R.id.rvServiceList);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("家庭医生签约套餐", ((TextView) row.findViewById(R.id.tvNameHealthMall)).getText().toString());
    }
}
