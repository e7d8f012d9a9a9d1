package com.norlatro.layout.constant;

import java.util.Collection;
import java.util.Collections;

public class ChannelConstants {
    // TODO J8 role report: the deep channels that allow one role submission a minute
    public static final Collection<String> ROLE_SUBMIT_LIMIT_CHANNELS = Collections.emptySet();
}
