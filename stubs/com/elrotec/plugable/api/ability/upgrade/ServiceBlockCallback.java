package com.elrotec.plugable.api.ability.upgrade;

/**
 * Stand-in for the plug-in framework's callback that lets a held upgrade go on (host program, not
 * served by a registry).
 */
public interface ServiceBlockCallback {
    void onContinue();
}
