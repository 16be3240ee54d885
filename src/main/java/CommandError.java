// the server answered a command with an error
class CommandError extends Exception {
}
