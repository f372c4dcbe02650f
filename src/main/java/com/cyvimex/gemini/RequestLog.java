package com.cyvimex.gemini;

/**
 * The log of the requests an application has served, as handed out by
 * Infrastructure.getRequestLog().  No request log is kept yet, so this type
 * only names it.
 */
public interface RequestLog
{
}   // End RequestLog.
