package jp.tallevel.servicelocator

/**
 * The tenant's API services; this app builds its own through ApiServiceFactory.
 */
interface TenantApiServiceLocator
