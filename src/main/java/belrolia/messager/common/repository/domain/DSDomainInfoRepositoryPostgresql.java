/*
 * Loads every domain row (name, code, auth kind) through the default pooled connection into the
 * list held by the base class, as one instance built when the class loads. The base constructor
 * runs loadDomainInfo under its write lock, and reloadRepository runs it again later. Rows are
 * appended in the order the query returns them, which is domain_order, and getDomainInfos keeps
 * that order.
 */
package belrolia.messager.common.repository.domain;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import belrolia.messager.common.db.DBConnectionPoolManager;

/**
 * DSDomainInfoRepositoryPostgresql은 DB의 Domain 설정 정보를 읽어 메모리 저장소에 보관한다.
 */
public class DSDomainInfoRepositoryPostgresql extends AbstractDomainInfoRepository {
    
    /**
     * Created during class initialisation, so the first getInstance call already triggers the
     * database read through the base constructor.
     */
    private static DSDomainInfoRepositoryPostgresql instance = 
            new DSDomainInfoRepositoryPostgresql();

    private DSDomainInfoRepositoryPostgresql() {
    }
    public static DSDomainInfoRepositoryPostgresql getInstance() {
        return instance;
    }

//    DB에서 도메인 정보들을 읽어와서 List에 저장한다
    @Override
    protected void loadDomainInfo() throws InterruptedException {
        Connection connection = null;
        int domainInfoCounter = 0;
        try {
            connection = DBConnectionPoolManager.getInstance()
                    .getDefaultConnection();
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(allDomainsSQL);
            clearDomainInfo();
            while (resultSet.next()) {
                String domainName = DBConnectionPoolManager.getString(resultSet,
                        "domain_name", null);
                String domainCode = DBConnectionPoolManager.getString(resultSet,
                        "domain_code", null);
                String domainAuthKind = DBConnectionPoolManager.getString(
                        resultSet, "domain_auth_kind", null);
                putDomainInfo(domainName, domainCode, domainAuthKind); //DB에서 읽은 정보를 Repository의 List에 추가한다
                // Counts the rows appended; it is used only for the log line below.
                domainInfoCounter++;
            }
            // Runs only when every row was read; after an SQLException these closes are skipped
            // and only the connection is closed in the finally block.
            resultSet.close();
            statement.close();
            logger.info("domain info reading (counter : "+domainInfoCounter+")");
        } catch (SQLException e) {
            // The SQLException is logged and not rethrown, so the constructor and reloadRepository
            // return normally even when nothing was read.
            logger.error(e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                    connection = null;
                } catch (SQLException e) {
                    logger.error(e);
                }
            }
        }
    }
}
