/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): where models get their Retrofit services.
 */
package com.jess.arms.integration;

public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);
}
