/*
 * Builds a greenDAO session that owns one ThemeEmoDao, configured from a clone of the ThemeEmoDao
 * entry in the given config map, with its identity scope set up for the requested type.
 */
package com.drarotix.qun.db.themeemo;

import com.drarotix.qun.db.themeemo.domain.ThemeEmoSetData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class ThemeEmoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final ThemeEmoDao themeEmoDao;

    public ThemeEmoSession(final Database db, final IdentityScopeType type, final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        this.daoConfig = daoConfigMap.get(ThemeEmoDao.class).clone();
        this.daoConfig.initIdentityScope(type);
        this.themeEmoDao = new ThemeEmoDao(this.daoConfig, this);

        // Registering by ThemeEmoSetData's class lets the session's generic entity calls find this
        // DAO.
        registerDao(ThemeEmoSetData.class, this.themeEmoDao);
    }

    public void clear() {
        // Empties the identity scope set up in the constructor, so later loads read rows again
        // instead of returning entities it already holds.
        this.daoConfig.clearIdentityScope();
    }

    public ThemeEmoDao getThemeEmoDao() {

        return this.themeEmoDao;
    }
}
