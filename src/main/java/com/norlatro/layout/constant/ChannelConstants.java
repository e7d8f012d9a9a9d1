/*
 * Holds a fixed one-element set; Collections.singleton makes it unmodifiable.
 */
package com.norlatro.layout.constant;

import java.util.Collection;
import java.util.Collections;

public class ChannelConstants {
    /** 1分钟内只能上报一次角色的深度渠道 */
    public static final Collection<String> ROLE_SUBMIT_LIMIT_CHANNELS = Collections.singleton("h5");
}
