/*
 * Logger protocol type codes, numbered up from 26000, so connection is 26001 and
 * sendLogFileByTodayFinish is 26009; LoggerRecvMessage.messageParse has no case for
 * requestSendTodayLog (26005).
 */
package belrolia.messager.message.logger;

public interface LoggerMessage {
	public static final int base=26000;
	public static final int connection = base+1;
	public static final int sendLogFile = base+2;
    public static final int sendLogFileData = base+3;
    public static final int sendLogFileEnd = base+4;
    public static final int requestSendTodayLog = base+5;
    public static final int sendLogFileByToday = base+6;
    public static final int sendLogFileDataByToday = base+7;
    public static final int sendLogFileEndByToday = base+8;
    public static final int sendLogFileByTodayFinish = base+9;
}
