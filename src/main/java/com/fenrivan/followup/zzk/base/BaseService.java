package com.fenrivan.followup.zzk.base;

import com.fenrivan.followup.api.BaseApi;

/**
 * Base of the zzk services: the same io/main-thread scheduling as the api facades.
 */
public class BaseService extends BaseApi {
}
