/*
 * Exercises the SQL builder from a single main method. Tables are described as SqlTable objects
 * with named fields, and select, from, where and order-by clauses are assembled from them. Each
 * set of clauses is wrapped in a SqlQuery and passed to one SqlGenerator along with a language
 * object per dialect. The first SELECT filters on a DISTINCT subquery built from nested
 * evaluations and named parameters; it is generated for four dialects and each step is timed.
 * INSERT, UPDATE, DELETE, join, LIKE, NOT and date comparison queries follow and are printed for
 * fewer dialects, reusing clause objects across SqlQuery instances.
 */
package com.cyvimex.cygnus;

/**
 * Builds a set of sample tables, clauses and queries and prints the SQL
 * generated for them in several dialects, along with the time each step took.
 */
public class SqlTester implements SqlConstants
{

	/**
	 * Takes no arguments and ignores args. Output uses print, not println, so every line break
	 * comes from the leading \n in each printed string.
	 */
	public static void main( String args[] )
	{

		// Each dialect's SELECT text waits in its own StringBuffer until all four timed runs are
		// done.
		StringBuffer pmMSSQL, pmOracle, pmMySQL, pmAccess;
		// Every timing is the difference of two System.currentTimeMillis readings, so it is
		// wall-clock time, and a step faster than the clock's resolution can print 0.
		long begin, end, objectTime, metaTime, oracleTime, mssqlTime, mysqlTime, accessTime;


		begin = System.currentTimeMillis();

		//
		// Setup the User Tables
		//

		SqlTable mapFieldToObjectTypeTable       = new SqlTable( "rhMapFieldToObjectType" );
		// Fields are registered by plain name strings, and the later getField calls pass these
		// same strings.
		mapFieldToObjectTypeTable.addField( "ObjectTypeID" );
		mapFieldToObjectTypeTable.addField( "FieldID" );

		SqlTable objectTypeTable                 = new SqlTable( "rhObjectType" );
		objectTypeTable.addField( "ObjectTypeID" );
		objectTypeTable.addField( "Name" );

		SqlTable objectTable                     = new SqlTable( "rhObject" );
		objectTable.addField( "ObjectType" );
		objectTable.addField( "ObjectID" );

		// InstitutionID is named explicitly only in the institution filter of the inner query.
		objectTable.addField( "InstitutionID" );

		SqlTable fieldTable                      = new SqlTable( "rhField" );
		fieldTable.addField( "FieldID" );
		fieldTable.addField( "FieldTypeID" );

		// rhFieldType gets just its key, which is the only field the FieldTypeID join below uses.
		SqlTable fieldTypeTable          = new SqlTable( "rhFieldType" );
		fieldTypeTable.addField( "FieldTypeID" );

		// The three mapping fields are the join keys: FieldID and ValueID in the outer FROM
		// clause, and ValueID and ObjectID in the inner one.
		SqlTable mapObjectToValueTable   = new SqlTable( "rhMapObjectToValue" );
		mapObjectToValueTable.addField( "FieldID" );
		mapObjectToValueTable.addField( "ValueID" );
		mapObjectToValueTable.addField( "ObjectID" );

		// The four value tables share the field names ValueID and Value, so each Value column is
		// added to the select list with its own name such as DateValue.
		SqlTable dateValueTable          = new SqlTable( "rhDateValue" );
		dateValueTable.addField( "ValueID" );
		dateValueTable.addField( "Value" );

		SqlTable floatValueTable         = new SqlTable( "rhFloatValue" );
		floatValueTable.addField( "ValueID" );
		floatValueTable.addField( "Value" );

		SqlTable integerValueTable       = new SqlTable( "rhIntegerValue" );
		integerValueTable.addField( "ValueID" );
		integerValueTable.addField( "Value" );

		SqlTable stringValueTable        = new SqlTable( "rhStringValue" );
		stringValueTable.addField( "ValueID" );
		stringValueTable.addField( "Value" );

		end = System.currentTimeMillis();
		objectTime = end - begin;
		System.out.print( "\nLoad Object Time:   = " + objectTime + " milliSeconds" );


		begin = System.currentTimeMillis();

		//
		// Setup the Generic Select Clause
		//

		//
		// Select Clause
		//
		SqlSelectClause selectClause = new SqlSelectClause();
		// getAllFields adds a whole table at once, while single fields are picked with getField;
		// the two-argument adds pass a name beside the field.
		selectClause.add( objectTable.getAllFields() );
		selectClause.add( objectTypeTable.getField( "Name" ), "ObjectName" );
		selectClause.add( fieldTable.getAllFields() );
		selectClause.add( mapObjectToValueTable.getField( "ValueID" ) );
		selectClause.add( dateValueTable.getField( "Value" ), "DateValue" );
		selectClause.add( stringValueTable.getField( "Value" ), "StringValue" );
		selectClause.add( floatValueTable.getField( "Value" ), "FloatValue" );
		selectClause.add( integerValueTable.getField( "Value" ), "IntegerValue" );

		//
		// From Clause
		//
		SqlFromClause fromClause = new SqlFromClause( mapFieldToObjectTypeTable );
		// Each addJoin takes the join type, the table being added and the two fields to equate.
		// The first five joins use INNER_JOIN and chain out from rhMapFieldToObjectType.
		fromClause.addJoin( INNER_JOIN, objectTypeTable, mapFieldToObjectTypeTable.getField( "ObjectTypeID" ), objectTypeTable.getField( "ObjectTypeID" ) );
		fromClause.addJoin( INNER_JOIN, objectTable, objectTypeTable.getField( "ObjectTypeID" ), objectTable.getField( "ObjectType" ) );
		fromClause.addJoin( INNER_JOIN, fieldTable, mapFieldToObjectTypeTable.getField( "FieldID" ), fieldTable.getField( "FieldID" ) );
		fromClause.addJoin( INNER_JOIN, fieldTypeTable, fieldTable.getField( "FieldTypeID" ), fieldTypeTable.getField( "FieldTypeID" ) );
		fromClause.addJoin( INNER_JOIN, mapObjectToValueTable, mapFieldToObjectTypeTable.getField( "FieldID" ), mapObjectToValueTable.getField( "FieldID" ) );
		// All four value tables use LEFT_JOIN on the same mapping ValueID. Here the joined table's
		// field comes first, the reverse of the inner joins above.
		fromClause.addJoin( LEFT_JOIN, dateValueTable, dateValueTable.getField( "ValueID" ), mapObjectToValueTable.getField( "ValueID" ) );
		fromClause.addJoin( LEFT_JOIN, floatValueTable, floatValueTable.getField( "ValueID" ), mapObjectToValueTable.getField( "ValueID" ) );
		fromClause.addJoin( LEFT_JOIN, integerValueTable, integerValueTable.getField( "ValueID" ), mapObjectToValueTable.getField( "ValueID" ) );
		fromClause.addJoin( LEFT_JOIN, stringValueTable, stringValueTable.getField( "ValueID" ), mapObjectToValueTable.getField( "ValueID" ) );


		//
		// Setup the inner query
		//

		//
		// Select Clause
		//
		SqlSelectClause selectInnerClause = new SqlSelectClause();
		// The inner query is made DISTINCT and selects the single field rhObject.ObjectID.
		selectInnerClause.setDistinctArgument();
		selectInnerClause.add( objectTable.getField( "ObjectID" ) );

		//
		// From Clause
		//
		SqlFromClause fromInnerClause = new SqlFromClause( mapObjectToValueTable );
		// The inner query has its own FROM clause rooted at the mapping table, but it reuses the
		// same SqlTable objects as the outer query.
		fromInnerClause.addJoin( INNER_JOIN, stringValueTable, stringValueTable.getField( "ValueID" ), mapObjectToValueTable.getField( "ValueID" ) );
		fromInnerClause.addJoin( INNER_JOIN, objectTable, objectTable.getField( "ObjectID" ), mapObjectToValueTable.getField( "ObjectID" ) );

		//
		// MetaWhereClause
		//
		SqlQueryParameterString username   = new SqlQueryParameterString("username");
		// Parameters are created by name only; no values are set for them anywhere in this method.
		SqlQueryParameterString password   = new SqlQueryParameterString("password");
		SqlQueryParameterNumeric institution  = new SqlQueryParameterNumeric("institution");

		SqlEvaluation eval1 = new SqlEvaluation( stringValueTable.getField( "Value" ), username, EQUAL );
		SqlEvaluation eval2 = new SqlEvaluation( stringValueTable.getField( "Value" ), password, EQUAL );

		// The field IDs 3 and 4 are passed as string literals, not as parameters.
		SqlEvaluation eval3 = new SqlEvaluation( mapObjectToValueTable.getField( "FieldID" ), "3", EQUAL );
		SqlEvaluation eval4 = new SqlEvaluation( mapObjectToValueTable.getField( "FieldID" ), "4", EQUAL );

		// The evaluations nest into a tree, ((eval3 AND eval1) OR (eval4 AND eval2)) AND evalInst:
		// each FieldID test is paired with its string match, the two pairs are ORed, and the
		// result is ANDed with the institution test.
		SqlEvaluation evalA = new SqlEvaluation( eval3, eval1, AND );
		SqlEvaluation evalB = new SqlEvaluation( eval4, eval2, AND );
		SqlEvaluation evalOr  = new SqlEvaluation( evalA, evalB, OR );

		SqlEvaluation evalInst = new SqlEvaluation( objectTable.getField("InstitutionID"), institution, EQUAL );
		SqlEvaluation evalWhere = new SqlEvaluation( evalOr, evalInst, AND );
		SqlWhereClause whereInnerClause = new SqlWhereClause( evalWhere );

		// Java picks the SqlQuery constructor by the static type of each argument. Here the third
		// argument is a where clause; the user query further down passes a predicate clause in
		// that position instead.
		SqlQuery queryInnerClause = new SqlQuery( selectInnerClause, fromInnerClause, whereInnerClause );

		//
		// MetaWhereClause
		//
		SqlEvaluation evalObj = new SqlEvaluation( objectTable.getField( "ObjectID" ),
		                        queryInnerClause, EQUAL );
		// The same queryInnerClause object is the right-hand side of both evaluations, so
		// rhObject.ObjectID and rhMapObjectToValue.ObjectID are each compared with one subquery.
		SqlEvaluation evalObj2 = new SqlEvaluation( mapObjectToValueTable.getField( "ObjectID" ),
		                         queryInnerClause, EQUAL );
		SqlEvaluation metaWhereEvals = new SqlEvaluation( evalObj, evalObj2, AND );
		SqlWhereClause whereClause = new SqlWhereClause( metaWhereEvals );

		//
		// Predicate Clause
		//
		SqlPredicateClause predicateClause = new SqlPredicateClause();
		// Orders by rhField.FieldID ascending; this predicate clause is the fourth argument of
		// each dialect run below.
		predicateClause.addOrderBy( fieldTable.getField( "FieldID" ), ASC );

		// One generator serves every query; the dialect is chosen per call by the language object
		// passed to generate.
		SqlGenerator sqlGenerator = new SqlGenerator();
		SqlLanguageMSSQL sqlLanguageMSSQL = new SqlLanguageMSSQL();
		SqlLanguageOracle sqlLanguageOracle = new SqlLanguageOracle();
		SqlLanguageMySQL sqlLanguageMySQL = new SqlLanguageMySQL();
		SqlLanguageAccess2000 sqlLanguageAccess = new SqlLanguageAccess2000();

		end = System.currentTimeMillis();
		metaTime = end - begin;
		System.out.print( "\nLoad MetaData Time: = " + metaTime + " milliSeconds" );


		begin = System.currentTimeMillis();

		//
		// Begin the actual test
		//
		pmOracle = new StringBuffer();
		// Each dialect run wraps the same four clause objects in a new SqlQuery, so the language
		// object is the only input that changes. The timing covers both building the SqlQuery and
		// generating its text.
		pmOracle.append( sqlGenerator.generate( sqlLanguageOracle, new SqlQuery( selectClause, fromClause, whereClause, predicateClause ) ));

		end = System.currentTimeMillis();
		oracleTime = end - begin;
		System.out.print( "\nOracle Select:      = " + oracleTime + " milliSeconds" );


		begin = System.currentTimeMillis();

		//
		// Begin the actual test
		//
		pmMSSQL = new StringBuffer();
		pmMSSQL.append( sqlGenerator.generate( sqlLanguageMSSQL, new SqlQuery( selectClause, fromClause, whereClause, predicateClause ) ));

		end = System.currentTimeMillis();
		mssqlTime = end - begin;
		System.out.print( "\nMSSQL Select:       = " + mssqlTime + " milliSeconds" );



		begin = System.currentTimeMillis();

		//
		// Begin the actual test
		//
		pmMySQL = new StringBuffer();
		pmMySQL.append( sqlGenerator.generate( sqlLanguageMySQL, new SqlQuery( selectClause, fromClause, whereClause, predicateClause ) ));

		end = System.currentTimeMillis();
		mysqlTime = end - begin;
		System.out.print( "\nMySQL Select:       = " + mysqlTime + " milliSeconds" );

		begin = System.currentTimeMillis();

		//
		// Begin the actual test
		//
		pmAccess = new StringBuffer();
		pmAccess.append( sqlGenerator.generate( sqlLanguageAccess, new SqlQuery( selectClause, fromClause, whereClause, predicateClause ) ));

		end = System.currentTimeMillis();
		accessTime = end - begin;
		System.out.print( "\nAccess 2000 Select: = " + accessTime + " milliSeconds" );


		//
		// Print the Resulting SQL Query
		//
		System.out.print( "\n\nOracle:\n" );
		// The SQL texts are printed only after all four timings, so printing is not counted in any
		// of them.
		System.out.print( pmOracle.toString() );

		System.out.print( "\n\nMSSQL:\n" );
		System.out.print( pmMSSQL.toString() );

		System.out.print( "\n\nMySQL:\n" );
		System.out.print( pmMySQL.toString() );

		System.out.print( "\n\nAccess 2000:\n" );
		System.out.print( pmAccess.toString() );




		//
		// Lets try an INSERT SQL Clause
		//
		SqlInsertClause insertClause = new SqlInsertClause( objectTable );
		// Insert fields are named and matched to values by position: ObjectType with 'An Object',
		// ObjectID with 21.
		insertClause.add( "ObjectType" );
		insertClause.add( "ObjectID" );

		SqlValuesClause valuesClause = new SqlValuesClause();
		// SqlValuesClause.add(String) stores the text as given, so the single quotes become part
		// of the value and 21 stays unquoted. These adds would be skipped if a select query had
		// been set on the clause first.
		valuesClause.add( "'An Object'" );
		valuesClause.add( "21" );


		// Insert, update and delete are generated for MSSQL, Oracle and MySQL only; the Access
		// 2000 language object is not used after the SELECT run.
		System.out.print( "\n\nMSSQL:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( insertClause, valuesClause ) ) + "\n" );

		System.out.print( "\nOracle:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageOracle, new SqlQuery( insertClause, valuesClause ) ) + "\n" );

		System.out.print( "\nMySQL:\n" );
		// The last output has no trailing newline; the next block starts with \n\n.
		System.out.print( sqlGenerator.generate(sqlLanguageMySQL, new SqlQuery( insertClause, valuesClause ) ) );


		//
		// Lets try an UPDATE SQL Clause
		//
		SqlUpdateClause updateClause = new SqlUpdateClause( objectTable );
		// Each pair is stored as the field name plus the value text unchanged, so 'My Object'
		// keeps its quotes. The SqlQuery below receives only this update clause, with no where
		// clause.
		updateClause.add( "ObjectType", "'My Object'" );
		updateClause.add( "ObjectID", "21" );


		System.out.print( "\n\nMSSQL:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( updateClause ) ) + "\n" );

		System.out.print( "\nOracle:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageOracle, new SqlQuery( updateClause ) ) + "\n" );

		System.out.print( "\nMySQL:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMySQL, new SqlQuery( updateClause ) ) );


		// The delete filter is the tree ObjectID = 1 OR ObjectID > 50, with both numbers passed as
		// text.
		SqlEvaluation objEval1 = new SqlEvaluation( objectTable.getField( "ObjectID" ), "1", EQUAL );
		SqlEvaluation objEval2 = new SqlEvaluation( objectTable.getField( "ObjectID" ), "50", GREATER_THAN );

		SqlEvaluation deleteClauseEval = new SqlEvaluation( objEval1, objEval2, OR );
		SqlWhereClause deleteWhereClause = new SqlWhereClause( deleteClauseEval );

		// The delete clause holds only the table; the rows are limited by the separate where
		// clause passed beside it in the SqlQuery.
		SqlDeleteClause deleteClause = new SqlDeleteClause( objectTable );


		System.out.print( "\n\nMSSQL:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( deleteClause, deleteWhereClause ) ) + "\n" );

		System.out.print( "\nOracle:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageOracle, new SqlQuery( deleteClause, deleteWhereClause ) ) + "\n" );

		System.out.print( "\nMySQL:\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMySQL, new SqlQuery( deleteClause, deleteWhereClause ) ) );


		// Each line builds its own current-time instance. getString lays it out as yyyyMMddHHmmss
		// and getDisplayableString as MM/dd/yyyy HH:mm:ss, and the two readings can differ if a
		// second passes between them.
		System.out.print( "\n\nSample Date/Time in Data: " + new SqlTypeDateTime( SqlTypeDateTime.SQL_DATETIME_CURRENT).getString() );
		System.out.print( "\nSample Date/Time in Display: " + new SqlTypeDateTime( SqlTypeDateTime.SQL_DATETIME_CURRENT).getDisplayableString() );


		//
		// Did I get Joins And Direction
		//
		SqlTable userTable = new SqlTable( "user" );
		// These two tables are separate from the rh tables; the join, LIKE, NOT and date tests
		// that follow all use them.
		userTable.addField( "UserID" );
		userTable.addField( "UserName" );
		userTable.addField( "LoginDateTime" );
		userTable.addField( "StringTest" );

		SqlTable adminTable = new SqlTable( "Administrator" );
		adminTable.addField( "AdministratorUserID" );
		adminTable.addField( "AdministratorUserName" );


		SqlSelectClause userSelectClause = new SqlSelectClause();
		userSelectClause.add( userTable.getAllFields() );

		SqlFromClause userFromClause = new SqlFromClause( userTable );
		userFromClause.addJoin( INNER_JOIN, adminTable, userTable.getField("UserID"), adminTable.getField("AdministratorUserID") );
		userFromClause.addJoin( LEFT_JOIN, adminTable, userTable.getField("UserID"), adminTable.getField("AdministratorUserID") );

		SqlPredicateClause userPredicateClause = new SqlPredicateClause();
		userPredicateClause.addOrderBy( userTable.getField( "UserID" ), ASC );

		System.out.print( "\n\nMySQL:\n" );
		// This SqlQuery has select, from and predicate clauses but no where clause.
		System.out.print( sqlGenerator.generate(sqlLanguageMySQL, new SqlQuery( userSelectClause, userFromClause, userPredicateClause ) ) );

		//
		// Lets try a little like testing
		//
		SqlSelectClause likeSelectClause = new SqlSelectClause();
		// likeSelectClause and likeFromClause are built once here and reused by the LIKE, NOT and
		// both date tests.
		likeSelectClause.add( userTable.getAllFields() );

		SqlFromClause likeFromClause = new SqlFromClause( userTable );
		likeFromClause.addJoin( INNER_JOIN, adminTable, userTable.getField("UserID"), adminTable.getField("AdministratorUserID") );
		likeFromClause.addJoin( LEFT_JOIN, adminTable, userTable.getField("UserID"), adminTable.getField("AdministratorUserID") );

		// The Java literal holds 'blah'Hey%Testing\%' including its single quotes, a bare percent
		// and a backslash before the last percent. It is passed as raw text on the right of the
		// LIKE comparison.
		SqlEvaluation likeEvalTest = new SqlEvaluation( userTable.getField("StringTest"), "'blah'Hey%Testing\\%'", LIKE );
		SqlWhereClause likeWhereClause = new SqlWhereClause( likeEvalTest );

		SqlPredicateClause likePredicateClause = new SqlPredicateClause();
		likePredicateClause.addOrderBy( userTable.getField( "UserID" ), ASC );

		System.out.print( "\n\nMSSQL (LIKE TESTING):\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( likeSelectClause, likeFromClause, likeWhereClause, likePredicateClause ) ) );


		//
		// Lets try a NOT option
		//
		SqlEvaluation likeNotEvalTest = new SqlEvaluation( userTable.getField("StringTest"), "'blah'Hey%Testing\\%'", LIKE );
		// notArgument is called on a newly built evaluation, so the earlier likeEvalTest object is
		// not the one it acts on.
		likeNotEvalTest.notArgument();
		SqlWhereClause notWhereClause = new SqlWhereClause( likeNotEvalTest );

		// Rebuilt with the same ascending UserID order as likePredicateClause.
		SqlPredicateClause notPredicateClause = new SqlPredicateClause();
		notPredicateClause.addOrderBy( userTable.getField( "UserID" ), ASC );

		System.out.print( "\n\nMSSQL (NOT TESTING):\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( likeSelectClause, likeFromClause, notWhereClause, notPredicateClause ) ) );

		// SQL_DATETIME_CURRENT takes the current time and also makes getParameter return "true"
		// for any option other than 1.
		SqlTypeDateTime newDateTime2 = new SqlTypeDateTime( SqlTypeDateTime.SQL_DATETIME_CURRENT);
		// The month is given from 1 to 12, so getString prints 04 (e.g. "20010410" followed by the
		// current hour, minute and second). Only the year, month and day are set here.
		SqlTypeDateTime newDateTime = new SqlTypeDateTime( 2001, 4, 10, SqlTypeDateTime.SQL_GRAIN_DAY);

		// Both operands are SqlTypeDateTime objects; the next test instead compares the
		// LoginDateTime field with newDateTime.
		SqlEvaluation dateCompEval = new SqlEvaluation( newDateTime2, newDateTime, 12, LESS_THAN );
		SqlWhereClause dateClause = new SqlWhereClause( dateCompEval );

		System.out.print( "\n\nMSSQL (DATE Comp TESTING):\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( likeSelectClause, likeFromClause, dateClause ) ) );

		// The same LogDateClause is generated for MSSQL and then MySQL, so the two outputs differ
		// only by dialect.
		SqlEvaluation LogDateCompEval = new SqlEvaluation( userTable.getField("LoginDateTime"), newDateTime, 4, LESS_THAN );
		SqlWhereClause LogDateClause = new SqlWhereClause( LogDateCompEval );

		System.out.print( "\n\nMSSQL (DATE Comp TESTING):\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMSSQL, new SqlQuery( likeSelectClause, likeFromClause, LogDateClause ) ) );

		System.out.print( "\n\nMySQL (DATE Comp TESTING):\n" );
		System.out.print( sqlGenerator.generate(sqlLanguageMySQL, new SqlQuery( likeSelectClause, likeFromClause, LogDateClause ) ) );

	}

}
//:ts=8:tw=80:
