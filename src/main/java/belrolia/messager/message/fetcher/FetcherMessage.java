/*
 * Holds the integer type codes shared by fetcher requests and responses. Each code is an offset
 * from one base value, so all of them fall within one numbered block.
 */
package belrolia.messager.message.fetcher;

public interface FetcherMessage {
	public int base = 25000;//25000
	
	public int noSql = base + 1;//25001
	
	public int selectSuccess = base + 2;//25002
	public int insertSuccess = base + 3;//25003
	public int updateSuccess = base + 4;//25004
	public int deleteSuccess = base + 5;//25005
	
	public int notDbConnect = base + 9;//25009
	 
	public int error = base + 10;//25010
	
	public int queryError = base + 11;//25011
	
	public int noData = base + 16;//25016
	
	/**
	 * sqlRequest is the only code that FetcherRecvMessage.messageParse turns into a parsed request
	 * body.
	 */
	public int sqlRequest = base + 14;//25014
	public int sqlResponse = base + 15;//25015
	
	public int busy = base + 99;
}
