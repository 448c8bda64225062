// Module variables of several types, and a function that calls the function it is given.
count = 3
ratio = 0.5
flag = true
label = "data"
sizes = [small: 1, large: 3]

def twice(f, x) { f(f(x)) }
