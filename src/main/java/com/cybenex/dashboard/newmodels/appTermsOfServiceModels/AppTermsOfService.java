package com.cybenex.dashboard.newmodels.appTermsOfServiceModels;

/**
 * The hub's terms of service.
 */
public class AppTermsOfService {
}
