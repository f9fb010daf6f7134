package com.sdk.plugable.TvPayment;

import org.json.JSONObject;

import host.Host;
import portal.PortalServer;

/** The portal stand-in made to answer paid: every product authorised, every order paid. */
public class PaidPortal extends PortalServer {

    public PaidPortal() throws Exception {
        super(java.util.Collections.singletonMap(Host.APP_ID, Host.APP_KEY), java.util.Collections.<JSONObject>emptyList());
    }

    @Override
    protected boolean isAuthorised(String productId) {
        return true;
    }

    @Override
    protected String tradeStatus(JSONObject order) {
        return "0";
    }
}
