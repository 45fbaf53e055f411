package com.michaelflisar.androknife.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androknife.application.BaseApplication;
import com.path.android.jobqueue.Params;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** At most one job per key runs: a forgotten job that ends late leaves the key to the job submitted after it. */
public class ExtendedJobTest extends AppTest {

    /** A job whose work lasts until the test lets it end. */
    static class HeldJob extends ExtendedJob<String> {
        final CountDownLatch end = new CountDownLatch(1);

        HeldJob() {
            super("held", new Params(1));
            postResults = false;
            cacheResult = false;
        }

        @Override
        public String compute() {
            try {
                end.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "done";
        }
    }

    @Test
    public void aForgottenJobEndingLateKeepsTheKeyOfTheJobSubmittedAfterIt() {
        ExtendedJobManager manager = BaseApplication.getJobManager();
        HeldJob old = new HeldJob();
        assertTrue(old.prepare(false).submit());
        old.forget();
        HeldJob fresh = new HeldJob();
        assertTrue(fresh.prepare(false).submit());

        old.end.countDown();
        idleUntil(() -> manager.cancelledIds.isEmpty());
        assertTrue(manager.isTracked(fresh));
        assertFalse(new HeldJob().prepare(false).submit());
        fresh.end.countDown();
    }
}
