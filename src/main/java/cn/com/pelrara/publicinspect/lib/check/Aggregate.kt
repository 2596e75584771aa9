package cn.com.pelrara.publicinspect.lib.check

/**
 * Base for collections walked by Iterator2.
 */
abstract class Aggregate
