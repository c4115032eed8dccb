/*
 * Runs the ValidateCVRP program end to end. Each test writes a solution file into its own
 * temporary directory, starts the program in a child JVM whose working directory is that folder,
 * and checks the exit status and the captured output. The tests expect status 0 for a valid
 * solution, 255 for a refused solution or an unreadable file, and 1 for the usage text. costToMark
 * is also called directly, with no child process.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs the program as its users do, in a child JVM, on solution files written to a temporary folder.
public class ValidateCVRPTest {

    // a valid solution with 7 vehicles, cost 737.7368285667058
    private static final String ROUTES =
	"1->41->45->4->17->64->2->74->63->75->31->3->34->1\n" +
	"1->68->35->47->9->53->28->30->46->5->1\n" +
	"1->59->11->32->26->56->19->51->33->10->40->73->13->1\n" +
	"1->49->6->48->37->70->72->61->71->21->38->16->58->14->55->20->36->1\n" +
	"1->76->69->7->52->18->1\n" +
	"1->25->50->24->57->44->42->43->65->23->62->22->29->1\n" +
	"1->27->39->12->66->67->60->15->54->8->1\n";
    /**
     * The stated cost agrees with the computed 737.7368285667058 to four decimals, so no note is
     * expected.
     */
    private static final String GOOD = "login alice\ncost 737.7368\n" + ROUTES;

    /**
     * JUnit injects a fresh folder for every test, so solution files and captures never carry over
     * between tests.
     */
    @TempDir
    Path dir;

    private record Run( int status, String out, String err ) {}

    /**
     * The child uses the current JVM's java.home and class path, so it loads the same compiled
     * classes as the test.
     */
    private Run run( String... args ) throws Exception {
	List<String> command = new ArrayList<String>( List.of( Path.of( System.getProperty( "java.home" ), "bin", "java" ).toString(),
								"-cp", System.getProperty( "java.class.path" ), "ValidateCVRP" ) );
	command.addAll( List.of( args ) );
	// Output is redirected to files rather than pipes, so the child cannot stall on a full pipe
	// buffer. Each call overwrites the previous captures.
	Path out = dir.resolve( "out" ), err = dir.resolve( "err" );
	// waitFor has no timeout, so a child that hangs also hangs the test.
	int status = new ProcessBuilder( command ).directory( dir.toFile() )
	    .redirectOutput( out.toFile() ).redirectError( err.toFile() ).start().waitFor();
	return new Run( status, Files.readString( out ), Files.readString( err ) );
    }

    /**
     * The bare name is returned, so the child resolves it against its own working directory.
     */
    private String solution( String name, String text ) throws Exception {
	Files.writeString( dir.resolve( name ), text );
	return name;
    }

    @Test
    void validSolutionPrintsLoginCostAndVehicles() throws Exception {
	Run r = run( solution( "s.txt", GOOD ) );
	assertEquals( 0, r.status(), r.err() );
	assertTrue( r.out().startsWith( "The solution is valid\nLogin name: alice\n" ), r.out() );
	assertTrue( r.out().contains( "Solution cost: 737.7368" ), r.out() );
	assertTrue( r.out().contains( "Number of vehicles: 7\n" ), r.out() );
	assertFalse( r.out().contains( "Note" ), r.out() );
    }

    @Test
    void noFileNamedReadsBestSolution() throws Exception {
	// No argument is passed, so the program must fall back to best-solution.txt in its working
	// directory.
	solution( "best-solution.txt", GOOD );
	Run r = run();
	assertEquals( 0, r.status(), r.err() );
	assertTrue( r.out().contains( "Login name: alice\n" ), r.out() );
    }

    @Test
    void disagreeingCostAddsNote() throws Exception {
	// A stated cost of 700 disagrees with the computed 737.7368. The solution stays valid, with
	// exit status 0, but a note and a deduction are expected.
	Run r = run( solution( "s.txt", "login alice\ncost 700\n" + ROUTES ) );
	assertEquals( 0, r.status(), r.err() );
	assertTrue( r.out().contains( "Note: costs computed by student (700.0) and this program (737.7368" ), r.out() );
	assertTrue( r.out().contains( "2% was deducted from the mark" ), r.out() );
    }

    @Test
    void notVerbosePrintsOneLineWithBothMarks() throws Exception {
	Run r = run( solution( "s.txt", GOOD ), "-notverbose" );
	assertEquals( 0, r.status(), r.err() );
	// The single line holds the login, the mark, the mark after deduction and the cost. A matching
	// cost gives 88 88, and a cost of 700 gives 86, which is 88 minus 2.
	assertTrue( r.out().matches( "alice 88 88 737\\.7368\\d*\n" ), r.out() );
	r = run( "-notverbose", solution( "s.txt", "login alice\ncost 700\n" + ROUTES ) );
	assertTrue( r.out().matches( "alice 88 86 737\\.7368\\d*\n" ), r.out() );
	r = run( solution( "s.txt", GOOD.replace( "->52->18->1", "->52->1" ) ), "-notverbose" );
	assertEquals( 255, r.status() );
	assertEquals( "alice error\n", r.out() );
    }

    @Test
    void invalidSolutionsAreRefusedWithTheirReason() throws Exception {
	// Each case makes one edit to GOOD. In the capacity case, node 18 (demand 20) moves from the
	// fifth route to the fourth, whose load of 218 becomes 238. Adding an extra depot visit gives
	// 15, where the seven routes should have 14.
	String[][] cases = {
	    { GOOD.replace( "login ", "name " ), "first line must begin with \"login \"" },
	    { GOOD.replace( "cost ", "price " ), "second line must begin with \"cost \"" },
	    { GOOD.replace( "1->41->", "41->" ), "must begin with: 1->" },
	    { GOOD.replace( "->34->1", "->34" ), "must end with: ->1" },
	    { GOOD.replace( "->36->1", "->36->18->1" ).replace( "->18->1\n1->25", "->1\n1->25" ), "total demand of 238 which exceeds vehicle capacity of 220" },
	    { GOOD.replace( "->52->18->1", "->52->1" ), "node 18 does not appear in the solution" },
	    { GOOD.replace( "->52->18->1", "->52->18->13->1" ), "node 13 appears more than once" },
	    { GOOD.replace( "1->76->", "1->" ), "has only 75" },
	    { GOOD.replace( "->52->18->1", "->52->1->18->1" ), "should have twice that many vists to node 1, but instead it has 15" },
	};
	for ( String[] c : cases ) {
	    Run r = run( solution( "bad.txt", c[0] ) );
	    assertEquals( 255, r.status(), c[1] );
	    assertTrue( r.err().contains( c[1] ), r.err() );
	}
	Run r = run( "missing.txt" );
	assertEquals( 255, r.status() );
	assertTrue( r.err().contains( "Error: unable to open file missing.txt" ), r.err() );
    }

    @Test
    void helpPrintsUsageAndExitsWithOne() throws Exception {
	// Both -h and three arguments print the usage text and exit with status 1.
	for ( String[] args : new String[][] { { "-h" }, { "a", "b", "c" } } ) {
	    Run r = run( args );
	    assertEquals( 1, r.status() );
	    assertTrue( r.out().startsWith( "How to call this application:" ), r.out() );
	}
    }

    @Test
    void costToMarkFollowsThePolynomialUpTo2400() {
	// The expected mark falls from 37 at exactly 2400 to 36 just above it.
	assertEquals( 88, ValidateCVRP.costToMark( 737.7368285667058 ) );
	assertEquals( 37, ValidateCVRP.costToMark( 2400 ) );
	assertEquals( 36, ValidateCVRP.costToMark( 2400.01 ) );
    }

}
