package cn.com.pelrara.publicinspect.lib.check

/**
 * Base for collections walked by CheckIterator.
 */
abstract class Aggregate
