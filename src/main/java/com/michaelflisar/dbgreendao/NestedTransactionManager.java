package com.michaelflisar.dbgreendao;

import de.greenrobot.dao.AbstractDaoSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NestedTransactionManager
{
    public AbstractDaoSession daoSession;
    public int depth;
    public boolean inTransaction;
    public List<Callable<Boolean>> tasks;

    /**
     * Starts at depth zero with an empty task list; inTransaction starts false by field default.
     */
    public NestedTransactionManager(AbstractDaoSession daoSession)
    {
        depth = 0;
        tasks = new ArrayList<Callable<Boolean>>();
        this.daoSession = daoSession;
    }
}
