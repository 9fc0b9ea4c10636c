package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PID options document (root PidOptions with one Opts element), serialized with Simple XML.
 */
@Root(name = "PidOptions")
public class PidOptions {
    @Attribute(name = "ver", required = false)
    public String ver;
    @Element(name = "Opts", required = false)
    public Opts Opts;
}
