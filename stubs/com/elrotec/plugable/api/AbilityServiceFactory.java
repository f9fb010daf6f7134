package com.elrotec.plugable.api;

import com.elrotec.plugable.api.ability.upgrade.IServiceUpgrade;
import com.elrotec.plugable.api.ability.upgrade.UpgradeService;
import com.elrotec.plugable.api.standard.ISafeLogger;
import com.elrotec.plugable.api.standard.SafeLogger;

/**
 * Stand-in for the plug-in framework's ability services (host program, not served by a registry):
 * one platform, crypt, safe logger and upgrade service per process.
 */
public final class AbilityServiceFactory {
    private static final AbilityServiceFactory INSTANCE = new AbilityServiceFactory();

    private final PlatformService platformService = new PlatformService();
    private final CryptService cryptService = new CryptService();
    private final ISafeLogger safeLogger = new SafeLogger();
    private final IServiceUpgrade upgradeService = new UpgradeService();

    public static AbilityServiceFactory getInstance() {
        return INSTANCE;
    }

    public PlatformService getPlatformService() {
        return platformService;
    }

    public CryptService getCryptService() {
        return cryptService;
    }

    public ISafeLogger getSafeLoggerService() {
        return safeLogger;
    }

    public IServiceUpgrade getUpdateService() {
        return upgradeService;
    }
}
