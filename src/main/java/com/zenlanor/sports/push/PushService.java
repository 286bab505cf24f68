/*
 * Declares the app's JPush common service by subclassing JCommonService unchanged.
 */
package com.zenlanor.sports.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
