package app.log

/** A logger the host sets in the event library's configuration (`VideoReportInner` configuration `m`). */
interface CustomLogger : app.report.Logger
