package com.michaelflisar.androknife.jobs;

import com.michaelflisar.androknife.application.BaseApplication;
import com.michaelflisar.androknife.cache.SimpleCache;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Job whose result is cached in SimpleCache under key, with at most one tracked job per key. Call
 * prepare, then submit.
 */
public abstract class ExtendedJob<T> extends Job
{
    Long jobId;
    private final String key;
    private Boolean added = null;

    public boolean cacheResult = true;
    public boolean postResults = true;
	
	private ExtendedJobData preparedData = null;
	
	public ExtendedJob(String key, Params params)
	{
		super(params);
        this.key = key;
	}

	public String getKey()
    {
        return key;
    }

    @SuppressWarnings("unchecked")
	public final <S extends ExtendedJob> S prepare(boolean useCachedResult)
	{
		// Decided under the manager lock: submit will only add the job if no job with this key is
		// tracked and no cached result exists. With useCachedResult, a cached result is delivered
		// at once.
		preparedData = new ExtendedJobData();
		boolean use = false;
        synchronized (BaseApplication.getJobManager())
        {
            preparedData.wasLoading = BaseApplication.getJobManager().isTracked(this);
            preparedData.lastResult = SimpleCache.getInstance().get(key);

            // the job is only added if it is neither running nor has a cached result
            if (preparedData.wasLoading || preparedData.lastResult != null)
            {
                use = (preparedData.lastResult != null && useCachedResult);
                added = false;
            }
            else
            {
                added = true;
            }
        }

        L.logDebug(this, "Job prepare [" + key + "]: wasLoading=" + preparedData.wasLoading + " | hasLastResult=" + (preparedData.lastResult != null) + " | use=" + use + " | added=" + added);

        if (use)
        {
			// Runs on the caller's thread, unlike the call from onRun on the worker thread.
			onUseResult((T)preparedData.lastResult);
        }
		
		return (S)this;
	}

    public final ExtendedJob<T> clearCachedResult()
    {
        SimpleCache.getInstance().remove(getKey());
        return this;
    }

    public final ExtendedJob<T> forget()
    {
        BaseApplication.getJobManager().removeByKey(getKey());
        return this;
    }

    public final boolean submit()
    {
        // added stays null until prepare has run.
        if (added == null)
            throw new RuntimeException("[" + key + "] prepare has not been called!");

        if (added)
        {
            ExtendedJobManager manager = BaseApplication.getJobManager();
            // The id is recorded under the same lock isTracked uses, so the key counts as tracked
            // from here on. Another job with this key may have been submitted since prepare.
            synchronized (manager)
            {
                added = !manager.isTracked(ExtendedJob.this);
                if (added)
                {
                    jobId = manager.jobManager.addJob(ExtendedJob.this);
                    manager.jobIds.put(getKey(), jobId);
                }
            }
        }
        if (added)
        {
            L.logDebug(this, "[" + key + "] Job added");
        }
        else
        {
            L.logDebug(this, "[" + key + "] Job NOT added");
        }
        return added;
    }

	@SuppressWarnings("unchecked")
    @Override
	public final void onRun()
	{
        T result = null;
        try
		{
            result = compute();
		}
		catch (Exception ex)
		{
            L.logError(this, ex);
            synchronized (BaseApplication.getJobManager())
            {
                // Untracked before rethrowing so the key can be prepared and submitted again; the
                // queue still sees the failure.
                BaseApplication.getJobManager().untrack(ExtendedJob.this);
            }
            throw ex;
		}
		
		synchronized (BaseApplication.getJobManager())
		{
			ExtendedJobManager manager = BaseApplication.getJobManager();

            // cancelled ? Don't post this result and don't cache!
            boolean cancelled = manager.cancelledIds.remove(jobId);

            if (!cancelled)
            {
                // use the result and store it in SimpleCache
                try
                {
                    onUseResult(result);
                    if (cacheResult)
                        SimpleCache.getInstance().put(getKey(), result);
                }
                catch (Exception ex)
                {
                    L.logError(this, ex);
                    BaseApplication.getJobManager().untrack(ExtendedJob.this);
                    throw ex;
                }
            }
			// Runs whether or not the job was cancelled, so the key is free again afterwards.
			BaseApplication.getJobManager().untrack(ExtendedJob.this);
		}
	}

    /**
     * Can be overridden; the default implementation posts the result to the bus if postResults is set.
     * Just remember - this is called from inside the Worker Thread! Handle Threads on your own here.
     */
    public void onUseResult(T result)
    {
        // When called from onRun this runs while the job manager lock is held, so slow work here
        // stalls prepare, submit and untrack for every job.
        if (postResults)
        {
            L.logDebug(this, "[" + key + "] onUseResult");
            BusProvider.getBus().post(result);
        }
    }

    @Override
    public void onAdded() {
    }

    /**
     * A failed job is not run again; onRun has already untracked it.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected final void onCancel() {
        // only logs, no clean up here
        L.logDebug(this, "[" + key + "] Job cancelled!");
    }

    /**
     * This method gets called from inside the worker thread, you have to do your work here
     * @return the result of the job
     */
	public abstract T compute();
}
