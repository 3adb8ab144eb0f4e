/*
 * Runs a stats log analysis by parsing one fixed log file with StatsLogParser and passing each
 * parsed entry to a StatsLogAnalyzer handler.
 */
package belrolia.test.statslog;

import java.io.IOException;

import belrolia.messager.server.logger.analyzer.StatsLogAnalyzer;
import belrolia.messager.server.logger.analyzer.StatsLogHandler;
import belrolia.messager.server.logger.analyzer.StatsLogParser;

/**
 * 로그 테스트 main()
 *
 */
public class LogTest {

	public static void main(String[] args) {
		
		System.out.println("Hello LogTest");
		
		// A relative path, resolved against the directory the program is started from.
		String logFile = "log_data/belrolia_stats_ns1-3.log";
		
		// StatsLogParser 객체 생성
		StatsLogParser logParser = new StatsLogParser(logFile);
		
		// Only IOException from parse is handled; it is printed and main returns without
		// rethrowing.
		try {
			
			// 통계 로그 분석 handler 생성
			StatsLogHandler handler = new StatsLogAnalyzer();

			// 파싱 시작
			logParser.parse(handler);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
